/*
 * A function kind that takes no argument and returns nothing, run by invokeFunction(name).
 */
package com.dorraria.languagego.core.fragmentframe;

public abstract class FunctionNoParNoResult extends Function {

    public FunctionNoParNoResult(String functionName) {
        super(functionName);
    }

    public abstract void function();
}
