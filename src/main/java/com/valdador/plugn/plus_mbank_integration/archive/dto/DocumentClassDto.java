/*
 * Carries a document class's id, name and description to API clients, built from the archive
 * entity by fromEntity.
 */
package com.valdador.plugn.plus_mbank_integration.archive.dto;

import com.valdador.pwfl.archive.DocumentClass;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
public class DocumentClassDto {
    private String name;
    private Long id;
    private String displayName;
    private String description;


    /**
     * displayName is filled from the entity's name rather than from a separate field, so the two
     * values always match.
     */
    public static DocumentClassDto fromEntity(DocumentClass docClass) {
        return DocumentClassDto.builder()
                .id(docClass.getId())
                .name(docClass.getName())
                .displayName(docClass.getName())
                .description(docClass.getDescription())
                .build();
    }

}
