package com.dorraria.languagego.core.fragmentframe;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of named functions, so that screens can call each other without holding references.
 * A later registration under the same name replaces the earlier one. Invoking a name that has no
 * function of the called kind throws IllegalStateException.
 */
public class FunctionsManager {
    private static final FunctionsManager INSTANCE = new FunctionsManager();
    private final Map<String, Function> functions = new HashMap<>();

    public static FunctionsManager getInstance() {
        return INSTANCE;
    }

    public FunctionsManager addFunction(Function function) {
        functions.put(function.functionName, function);
        return this;
    }

    public void invokeFunction(String functionName) {
        find(functionName, FunctionNoParNoResult.class).function();
    }

    @SuppressWarnings("unchecked")
    public <R> R invokeFunction(String functionName, Class<R> resultType) {
        return resultType.cast(find(functionName, FunctionNoParWithResult.class).function());
    }

    @SuppressWarnings("unchecked")
    public <P> void invokeFunction(String functionName, P param) {
        find(functionName, FunctionWithParNoResult.class).function(param);
    }

    private <F extends Function> F find(String functionName, Class<F> kind) {
        Function function = functions.get(functionName);
        if (!kind.isInstance(function)) {
            throw new IllegalStateException("no " + kind.getSimpleName() + " named " + functionName);
        }
        return kind.cast(function);
    }
}
