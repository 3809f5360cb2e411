// Stand-in for the host platform's API: what a new archive document holds and where it belongs.
package com.valdador.pwfl.archive.util;

import java.io.InputStream;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DocumentDefinition {
    private Long documentClassId;
    private Long processId;
    private Long activityId;
    private String userName;
    private String fileName;
    private InputStream inputStream;
}
