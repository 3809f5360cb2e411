// Stand-in for the host platform: runs one registered component, as an application (execute) or
// as a variable setter (set), with parameter values converted by the types in its definition.
package com.valdador.pwfl.host;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.pwfl.component.Parameters;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.host.ComponentRegistry.RegisteredComponent;
import com.valdador.pwfl.workflow.WorkflowContext;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.form.variablesetter.annotation.VariableSetter;
import com.valdador.pwfl.workflow.invocable.CommonDefinitionBuilder.ParameterBuilder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import org.springframework.stereotype.Component;

@Component
public class ComponentRunner {

    private final ComponentRegistry registry;
    private final ObjectMapper objectMapper;

    public ComponentRunner(ComponentRegistry registry, ObjectMapper objectMapper) {
        this.registry = registry;
        this.objectMapper = objectMapper;
    }

    /**
     * command: component id, execute or set, JSON file of parameter values, process id, activity
     * id. Gives the exit code.
     */
    public int runCommand(List<String> command) {
        if (command.size() != 5) {
            System.err.println("Usage: <component id> execute|set <parameters.json> <process id> <activity id>");
            return 2;
        }
        try {
            JsonNode values = objectMapper.readTree(new File(command.get(2)));
            run(command.get(0), command.get(1), values, Long.valueOf(command.get(3)), Long.valueOf(command.get(4)));
            System.out.println("Component " + command.get(0) + " (" + command.get(1) + ") finished");
            return 0;
        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
            if (e.getCause() != null) {
                System.err.println("Cause: " + e.getCause().getMessage());
            }
            return 1;
        }
    }

    public void run(String componentId, String mode, JsonNode values, Long processId, Long activityId) throws Exception {
        RegisteredComponent component = registry.get(componentId);
        if (!("execute".equals(mode) && component.is(Application.class)) && !("set".equals(mode) && component.is(VariableSetter.class))) {
            throw new IllegalArgumentException(componentId + " can't be run with " + mode);
        }
        Map<String, Object> parameters = new HashMap<>();
        for (ParameterBuilder parameter : component.definition().getParameters()) {
            JsonNode value = values.get(parameter.getId());
            if (value == null || value.isNull()) {
                if (!parameter.isOptional()) {
                    throw new IllegalArgumentException("Missing required parameter: " + parameter.getId());
                }
            } else {
                parameters.put(parameter.getId(), convert(parameter.getType(), value));
            }
        }
        try {
            component.bean().getClass().getMethod(mode, Parameters.class, WorkflowContext.class)
                    .invoke(component.bean(), new Parameters(parameters), new WorkflowContext(processId, activityId));
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
    }

    private Object convert(Types type, JsonNode value) {
        return switch (type) {
            case STRING -> value.asText();
            case STRING_ARRAY -> objectMapper.convertValue(value, String[].class);
            case FLOAT_ARRAY -> objectMapper.convertValue(value, Double[].class);
            case DATE_ARRAY -> Arrays.stream(objectMapper.convertValue(value, String[].class))
                    .map(date -> date == null ? null : LocalDate.parse(date))
                    .toArray(LocalDate[]::new);
        };
    }
}
