/*
 * Holds the loaded name tables; ResourceSource.load fills each field.
 */
package app.net.handlers;

public class TextData {
    public StringTable strings;
    public StringTable skills;
    public ItemTable items;
    public StringTable jobs;
    public MapNameTable mapNames;
    public MetalProcessItemTable metalItems;
}
