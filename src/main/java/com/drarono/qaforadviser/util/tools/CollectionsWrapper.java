/*
 * Reports a collection as empty when it is null or holds no elements.
 */
package com.drarono.qaforadviser.util.tools;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionsWrapper {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.size() == 0;
    }
}
