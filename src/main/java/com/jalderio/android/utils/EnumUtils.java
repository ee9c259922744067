/*
 * Looks up an enum constant by its declared name. It returns the first match in declaration order,
 * or the caller's default when nothing matches. The three-argument form lets the caller choose
 * case-insensitive matching; the two-argument form always matches case-sensitively.
 */
package com.jalderio.android.utils;

public class EnumUtils {
    public static <T extends Enum<?>> T searchEnum(final Class< T > enumeration,
                                                   final String search, final T defaultType, boolean sensitive) {
        T returnType = defaultType;

        for (final T each : enumeration.getEnumConstants()) {

            if(sensitive){
                if (each.name().equals(search)){
                    returnType = each;
                    break;
                }
            }else{
                // A null search throws here, while the sensitive branch just finds no match; e.g.
                // "red" matches a constant named RED only on this branch.
                if(each.name().compareToIgnoreCase(search) == 0) {
                    returnType = each;
                    break;
                }
            }
        }
        return returnType;
    }

    public static <T extends Enum<?>> T searchEnum(final Class< T > enumeration,
                                                   final String search, final T defaultType) {
        return searchEnum(enumeration,search,defaultType,true);
    }
}
