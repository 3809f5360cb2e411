// Stand-in for the host platform's API: collects what a component's @Define method says of it.
// Names and descriptions are keys of the plug-in's message bundle.
package com.valdador.pwfl.workflow.invocable;

import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class CommonDefinitionBuilder {
    private String id;
    private String name;
    private String description;
    private Category[] categories;
    private SilkIconPack icon;
    private final List<ParameterBuilder> parameters = new ArrayList<>();

    public CommonDefinitionBuilder id(String id) {
        this.id = id;
        return this;
    }

    public CommonDefinitionBuilder name(String name) {
        this.name = name;
        return this;
    }

    public CommonDefinitionBuilder description(String description) {
        this.description = description;
        return this;
    }

    public CommonDefinitionBuilder category(Category[] categories) {
        this.categories = categories;
        return this;
    }

    public CommonDefinitionBuilder icon(SilkIconPack icon) {
        this.icon = icon;
        return this;
    }

    public ParameterBuilder parameter() {
        return new ParameterBuilder();
    }

    @Getter
    public class ParameterBuilder {
        private String id;
        private String name;
        private String description;
        private Types type;
        private boolean optional;

        public ParameterBuilder id(String id) {
            this.id = id;
            return this;
        }

        public ParameterBuilder name(String name) {
            this.name = name;
            return this;
        }

        public ParameterBuilder description(String description) {
            this.description = description;
            return this;
        }

        public ParameterBuilder type(Types type) {
            this.type = type;
            return this;
        }

        public ParameterBuilder optional() {
            this.optional = true;
            return this;
        }

        /**
         * Adds this parameter to the definition and goes back to it.
         */
        public CommonDefinitionBuilder create() {
            parameters.add(this);
            return CommonDefinitionBuilder.this;
        }
    }
}
