// Stand-in for the host platform's API: a component's parameter values, by parameter id.
package com.valdador.pwfl.component;

import java.util.Map;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class Parameters {
    private final Map<String, Object> values;

    /**
     * Gives null for a parameter that has no value.
     */
    public <T> T get(String id, Class<T> type) {
        return type.cast(values.get(id));
    }
}
