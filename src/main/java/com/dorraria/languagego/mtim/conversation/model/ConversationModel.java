/*
 * Empty model class with no fields or methods.
 */
package com.dorraria.languagego.mtim.conversation.model;

public class ConversationModel {

}
