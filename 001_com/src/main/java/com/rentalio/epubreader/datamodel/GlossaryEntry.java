/*
 * Holds one glossary term and its descriptive fields (phonetic form, meaning, part of speech,
 * origin, usage, etymology, notes and a reference) as plain text. TableOfContent keeps these in
 * its glossary list. The class only stores and returns values: it does no parsing, checking or
 * formatting, and two entries with the same term are not treated as equal.
 */
package com.rentalio.epubreader.datamodel;

public class GlossaryEntry {
    /**
     * Every field starts as null, and each setter stores its argument as given, so null or empty
     * text is accepted and a getter can return null for any field that was never set.
     */
    private String term;
    private String phonetic;
    private String meaning;
    private String partOfSpeech;
    private String origin;
    private String usage;
    private String etymology;
    private String notes;
    private String reference;

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getPartOfSpeech() {
        return partOfSpeech;
    }

    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getEtymology() {
        return etymology;
    }

    public void setEtymology(String etymology) {
        this.etymology = etymology;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
