// Stand-in for the host platform: a component's parameters form, one input per parameter id,
// with the component's form script.
package com.valdador.pwfl.host;

import com.valdador.pwfl.host.ComponentRegistry.RegisteredComponent;
import com.valdador.pwfl.workflow.invocable.CommonDefinitionBuilder.ParameterBuilder;

import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.HtmlUtils;

@Controller
public class ComponentFormController {

    private final ComponentRegistry registry;

    public ComponentFormController(ComponentRegistry registry) {
        this.registry = registry;
    }

    @GetMapping(value = "/components/{id}/form", produces = MediaType.TEXT_HTML_VALUE)
    @ResponseBody
    public String form(@PathVariable String id) {
        RegisteredComponent component = registry.get(id);
        String name = HtmlUtils.htmlEscape(registry.translate(component.definition().getName()));
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(name).append("</title></head>\n<body>\n<h1>").append(name).append("</h1>\n<form>\n");
        for (ParameterBuilder parameter : component.definition().getParameters()) {
            html.append("<p><label>").append(HtmlUtils.htmlEscape(registry.translate(parameter.getName())))
                    .append(" <input name=\"").append(parameter.getId()).append("\"></label></p>\n");
        }
        return html.append("</form>\n<script src=\"").append(component.formScript()).append("\"></script>\n</body></html>\n").toString();
    }
}
