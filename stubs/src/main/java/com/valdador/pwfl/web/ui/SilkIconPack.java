// Stand-in for the host platform's API: the icons a component can show.
package com.valdador.pwfl.web.ui;

public enum SilkIconPack {
    MONEY
}
