// Stand-in for the host platform's API: the process and activity a component runs in.
package com.valdador.pwfl.workflow;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class WorkflowContext {
    private Long processId;
    private Long activityId;
}
