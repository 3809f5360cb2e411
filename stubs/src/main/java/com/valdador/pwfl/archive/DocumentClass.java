// Stand-in for the host platform's API: a class of documents in the archive.
package com.valdador.pwfl.archive;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class DocumentClass {
    private Long id;
    private String name;
    private String description;
}
