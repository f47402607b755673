/*
 * Holds a language code string, an int name value and a selection flag, and implements
 * Serializable. Equality and hash codes depend only on the code, so two instances with the same
 * code but different name or selected values count as equal and collide as set or map keys.
 */
package com.welteno.magnifyingglass.language.bean;

import java.io.Serializable;
import java.util.Objects;

public class Language implements Serializable {

    /**
     * May hold a language and a region joined by "_", which MainActivity splits apart.
     */
    private String language;
    private int name;
    private boolean selected;

    public Language(){

    }

    public String getLanguage() {
        return language;
    }

    public int getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(int name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Language language1 = (Language) o;
        return Objects.equals(language, language1.language);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int hashCode() {
        return Objects.hash(language);
    }

    public Language(String language){
        this.language = language;
    }
}
