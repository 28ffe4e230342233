// Stands in for SimplifySpan's unit.SpecialTextUnit.
package cn.iwgang.simplifyspan.unit;

/**
 * A run of text drawn in its own colour, and clickable if given a SpecialClickableUnit.
 */
public class SpecialTextUnit {
    private String text;
    private int textColor;
    private SpecialClickableUnit specialClickableUnit;

    public SpecialTextUnit(String text) {
        this.text = text;
    }

    public SpecialTextUnit setSpecialTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SpecialTextUnit setSpecialClickableUnit(SpecialClickableUnit specialClickableUnit) {
        this.specialClickableUnit = specialClickableUnit;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public SpecialClickableUnit getSpecialClickableUnit() {
        return specialClickableUnit;
    }
}
