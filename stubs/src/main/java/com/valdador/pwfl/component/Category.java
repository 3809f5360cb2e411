// Stand-in for the host platform's API: a category that groups components in the host's lists.
package com.valdador.pwfl.component;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Category {
    private final String id;
}
