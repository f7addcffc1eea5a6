package com.dorraria.languagego.core.fragmentframe;

/**
 * A named function that one screen registers with FunctionsManager and another invokes.
 */
public abstract class Function {
    public final String functionName;

    public Function(String functionName) {
        this.functionName = functionName;
    }
}
