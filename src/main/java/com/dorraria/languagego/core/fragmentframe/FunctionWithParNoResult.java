/*
 * A function kind that takes one P argument and returns nothing, run by invokeFunction(name,
 * param).
 */
package com.dorraria.languagego.core.fragmentframe;

public abstract class FunctionWithParNoResult<P> extends Function {

    public FunctionWithParNoResult(String functionName) {
        super(functionName);
    }

    public abstract void function(P p);
}
