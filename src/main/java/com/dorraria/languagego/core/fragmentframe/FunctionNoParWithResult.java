/*
 * A function kind that takes no argument and returns an R, cast by invokeFunction(name, type).
 */
package com.dorraria.languagego.core.fragmentframe;

public abstract class FunctionNoParWithResult<R> extends Function {

    public FunctionNoParWithResult(String functionName) {
        super(functionName);
    }

    public abstract R function();
}
