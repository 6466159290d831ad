/*
 * One callback taking the equation as raw JSON text, left unparsed.
 */
package com.rentalio.bookreader.EquationEditor;

/**
 * Receives what the equation editor page sends back: the JSON of the typed equation.
 */
public interface EquationEditorListener {
    void equationEditorPoints(String eqResult);
}
