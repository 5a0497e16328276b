/*
 * Contract for models that load from and write out a JSON string.
 */
package com.evnolin.uscgameday.dto;

public interface BaseModel {
    void fromJson(String json);
    String toJson();
}
