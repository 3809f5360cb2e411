package com.valdador.plugn.plus_mbank_integration;

import com.valdador.pwfl.component.Category;

/**
 * The categories under which the host lists the plug-in's components.
 */
public class Categories {

    public static final Category PLUS_MBANK_INTEGRATION = new Category("plus_mbank_integration");

    private Categories() {
    }
}
