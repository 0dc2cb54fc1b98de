/*
 * Replaces the maker's JSON library annotation (no published artifact): names the JSON key of a
 * model field, read by EasyJson in both directions.
 */
package com.u17173.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonProperty {

    /**
     * JSON key of the field.
     */
    String value();
}
