// Stand-in for the host platform's API: marks a variable setter, run through its set(Parameters, WorkflowContext) method.
// Such a class is a bean of the host, so its @Autowired fields are filled.
package com.valdador.pwfl.workflow.form.variablesetter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VariableSetter {
}
