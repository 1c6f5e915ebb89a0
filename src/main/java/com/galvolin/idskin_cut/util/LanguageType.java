package com.galvolin.idskin_cut.util;

/**
 * The languages of the home's language switch, in the order of its list, each with its locale code
 * (language, or language_COUNTRY).
 */
public enum LanguageType {
    CHINESE("zh_CN"), ENGLISH("en"), THAILAND("th"), GERMAN("de"), RUSSIAN("ru"), FRENCH("fr"),
    PORTUGUESE("pt"), JAPANESE("ja"), SPANISH("es"), ITALIAN("it"), HINDI("hi"), VIETNAMESE("vi"),
    ARABIC("ar"), KOREAN("ko"), TAIWAN("zh_TW");

    private final String language;

    LanguageType(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
