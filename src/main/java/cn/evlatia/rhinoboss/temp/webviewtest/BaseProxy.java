/*
 * Supplies fallback results for reflective method dispatch. defaultInvoke answers equals, hashCode
 * and toString with this object's own implementations and hands every other method to
 * defReturnType, which picks a neutral value from the declared return type. Both steps are
 * protected, so subclasses can change either.
 */
package cn.evlatia.rhinoboss.temp.webviewtest;

import java.lang.reflect.Method;

public class BaseProxy {

    /**
     * Matches on the method name alone; only the equals branch reads args, taking args[0] as the
     * object to compare.
     */
    protected Object defaultInvoke(Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return equals(args[0]);
            case "hashCode":
                return hashCode();
            case "toString":
                return toString();
            default:
                break;
        }
        return defReturnType(method, args);
    }

    /**
     * 方法未实现时，初始化对应类型的返回值
     */
    protected Object defReturnType(Method method, Object[] args) {
        Class<?> returnType = method.getReturnType();
        Object result = null;
        if (returnType == Void.TYPE) {
            result = null;
        } else if (returnType == boolean.class) {
            result = false;
        } else if (returnType == int.class) {
            result = 0;
        } else if (returnType == long.class) {
            result = 0L;
        } else if (returnType == short.class) {
            result = (short) 0;
        } else if (returnType == char.class) {
            result = (char) 0;
        } else if (returnType == byte.class) {
            result = (byte) 0;
        } else if (returnType == float.class) {
            result = 0f;
        } else if (returnType == double.class) {
            result = 0d;
        } else if (returnType == String.class) {
            // String is the one reference type given a non-null default, an empty string.
            result = "";
        } else {
            // 其他类型均为引用类型，返回null即可
            result = null;
        }

        return result;
    }

    /**
     * These overrides just call Object's versions (identity equality and hash); a subclass that
     * overrides them changes what defaultInvoke returns for those three names.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
