/*
 * Null and emptiness checks; the collection check reuses the object check, so null and empty
 * collections both return false.
 */
package com.belvino.common.utils;

import java.util.Collection;

/**
 * Collection验证
 *
 */
public class Validator {

    /**
     * 验证对象是否为空
     * @param object
     */
    public static boolean validate(Object object){
        boolean isObj = false;
        if(null != object){
            isObj = true;
        }
        return isObj;
    }

    public static boolean validate(Collection collection){
        boolean isNotEmpty = false;
        // Casting selects the Object overload instead of recursing here.
        if(validate((Object)collection)){
            isNotEmpty = !collection.isEmpty();
        }
        return isNotEmpty;
    }
}
