/*
 * Holds six string values set once by the constructor; the fields are private and have no getters,
 * so only reflection can read them back.
 */
package com.veldatia.period.model.body;

public class NoteConvert {
    private String flow;
    private String painful;
    private String sex;
    private String mood;
    private String symptom;
    private String record_on;


    public NoteConvert(String flow, String painful, String sex, String mood, String symptom, String record_on) {
        this.flow = flow;
        this.painful = painful;
        this.sex = sex;
        this.mood = mood;
        this.symptom = symptom;
        this.record_on = record_on;
    }
}
