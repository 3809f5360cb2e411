// Stand-in for the host platform: registers each @Application and @VariableSetter bean of the
// plug-in from its @Define method and prints what it registered.
package com.valdador.pwfl.host;

import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.form.component.annotation.ComponentsFormScript;
import com.valdador.pwfl.workflow.form.variablesetter.annotation.VariableSetter;
import com.valdador.pwfl.workflow.invocable.CommonDefinitionBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.ApplicationContext;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

@Component
public class ComponentRegistry implements SmartInitializingSingleton {

    public record RegisteredComponent(Object bean, CommonDefinitionBuilder definition) {
        public boolean is(Class<? extends Annotation> kind) {
            return bean.getClass().isAnnotationPresent(kind);
        }

        public String formScript() {
            return bean.getClass().getAnnotation(ComponentsFormScript.class).value();
        }
    }

    private final ApplicationContext context;
    private final MessageSource messages;
    private final Map<String, RegisteredComponent> components = new LinkedHashMap<>();

    public ComponentRegistry(ApplicationContext context, MessageSource messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public void afterSingletonsInstantiated() {
        Set<Object> beans = new LinkedHashSet<>(context.getBeansWithAnnotation(Application.class).values());
        beans.addAll(context.getBeansWithAnnotation(VariableSetter.class).values());
        for (Object bean : beans) {
            CommonDefinitionBuilder definition = new CommonDefinitionBuilder();
            for (Method method : bean.getClass().getMethods()) {
                if (method.isAnnotationPresent(Define.class)) {
                    ReflectionUtils.invokeMethod(method, bean, definition);
                }
            }
            RegisteredComponent component = new RegisteredComponent(bean, definition);
            components.put(definition.getId(), component);
            System.out.print(describe(component));
        }
    }

    public RegisteredComponent get(String id) {
        RegisteredComponent component = components.get(id);
        if (component == null) {
            throw new IllegalArgumentException("Unknown component: " + id);
        }
        return component;
    }

    /**
     * Gives the plug-in's text for a message key; a key without a text fails.
     */
    public String translate(String key) {
        return messages.getMessage(key, null, Locale.ENGLISH);
    }

    /**
     * The listing printed at registration.
     */
    public String describe(RegisteredComponent component) {
        CommonDefinitionBuilder definition = component.definition();
        StringBuilder text = new StringBuilder("Registered component ").append(definition.getId()).append('\n')
                .append("  name: ").append(translate(definition.getName())).append('\n')
                .append("  description: ").append(translate(definition.getDescription())).append('\n')
                .append("  category: ").append(Arrays.stream(definition.getCategories()).map(Category::getId).collect(Collectors.joining(", "))).append('\n')
                .append("  icon: ").append(definition.getIcon()).append('\n')
                .append("  form script: ").append(component.formScript()).append('\n')
                .append("  application: ").append(component.is(Application.class) ? "yes" : "no")
                .append(", variable setter: ").append(component.is(VariableSetter.class) ? "yes" : "no").append('\n')
                .append("  parameters:\n");
        for (CommonDefinitionBuilder.ParameterBuilder parameter : definition.getParameters()) {
            text.append("    ").append(parameter.getId()).append(": ").append(translate(parameter.getName()))
                    .append(" (").append(parameter.getType()).append(parameter.isOptional() ? ", optional" : "").append(")");
            if (parameter.getDescription() != null) {
                text.append(" - ").append(translate(parameter.getDescription()));
            }
            text.append('\n');
        }
        return text.toString();
    }
}
