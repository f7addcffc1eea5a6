package com.dorraria.languagego.fileupload.present.adapter;

/**
 * Declared as a field type by the list fragments; they never create one.
 */
public class ItemAdapter {
}
