package com.galnovik.selfiesta.util;

import java.io.File;
import java.util.Comparator;

/**
 * Compares files last modified times for the purpose of sorting, newest first.
 */
final class LastModifiedComparator implements Comparator {
    /**
     * Equal times give 0, so Arrays.sort keeps their input order; missing files report 0 and sort
     * last.
     */
    @Override
    public int compare(Object object1, Object object2) {

        if (((File) object1).lastModified() > ((File) object2).lastModified()) {
            return -1;
        } else if (((File) object1).lastModified() < ((File) object2).lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }
}
