/*
 * Checks CssGenerator.generateCss against JSON settings: the default style for empty settings, how
 * given colours, fonts, borders and gradients appear in named blocks, and the rejection of a
 * malformed colour. Colours are passed as hex digits without a leading #, either six digits or
 * eight with alpha.
 */
package org.cyberix.portal.css;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class CssGeneratorTest
{
    private final CssGenerator generator = new CssGenerator();

    /**
     * Builds the exact text of one block, with the header, four-space indented declarations each
     * ending in a semicolon, and a closing brace and newline, then requires that text verbatim in
     * the CSS; declaration order therefore matters, and no other declaration may sit among these.
     */
    private static void assertSection(String css, String section, String... declarations)
    {
        StringBuilder expected = new StringBuilder(section).append(" {\n");
        for (String declaration : declarations)
        {
            expected.append("    ").append(declaration).append(";\n");
        }
        expected.append("}\n");
        assertTrue(css.contains(expected), () -> "missing\n" + expected + "in\n" + css);
    }

    @Test
    void emptySettingsGiveTheDefaultStyle()
    {
        String css = generator.generateCss(new JSONObject());

        assertTrue(css.startsWith(".custom-background {\n    background-color: #ffffff;\n"), css);
        assertSection(css, ".custom-main", "background-color: rgba(0, 0, 0, 0.0)");
        assertSection(css, ".styled", "color: #333333", "font-family: Arial, Helvetica, sans-serif");
        // white page, transparent content: light grey at half opacity over white
        assertSection(css, ".styled .primary-button:enabled:active", "background-color: #e9e9e9", "background-image: none");
        // black header text dimmed by a fifth of the opaque header colour
        assertSection(css, ".language-switcher li a", "color: #00222d");
        assertTrue(css.endsWith("}\n"));
    }

    @Test
    void setColoursGradientsBordersAndFontsShowInTheStyle()
    {
        JSONObject params = new JSONObject()
                .put("backgroundColor", "102030")
                .put("contentBackground", "ffffff80")
                .put("headerBackground", "00000000")
                .put("textColor", "111111")
                .put("textFontFamily", "Verdana")
                .put("inputFontFamily", "My Font")
                .put("inputBorderWidth", 3)
                .put("inputBorderColor", "aabbcc")
                .put("inputBorderColorOnFocus", true)
                .put("buttonBorderRadius", 8)
                .put("buttonPrimaryBackground", "ff0000")
                .put("buttonPrimaryGradient", true)
                .put("buttonPrimaryGradientColor", "0000ff")
                .put("plainStyles", ".extra { }");

        String css = generator.generateCss(params);

        // Alpha 80 hex is 128, and 128 / 255 = 0.50196 shows as 0.502; blending that white over
        // the page colour 102030 gives the slave button's 889098, for example red 16 + (255 − 16)
        // × 0.502 ≈ 136 = 88 hex.
        assertSection(css, ".custom-main", "background-color: rgba(255, 255, 255, 0.502)");
        // Verdana gets a fallback list appended, while the unknown My Font on the next line is
        // written as given.
        assertSection(css, ".styled", "color: #111111", "font-family: Verdana, Geneva, sans-serif");
        // The unfocused border takes the text colour 111111, and inputBorderColor only shows in
        // the focus block because inputBorderColorOnFocus is true.
        assertSection(css, ".styled input, .custom-input", "color: #333333", "background-color: #ffffff",
                "font-family: My Font", "border-width: 3px", "border-radius: 5px", "border-color: #111111");
        assertSection(css, ".styled input:focus-within, .custom-input:focus-within", "border-color: #aabbcc");
        assertSection(css, ".styled .primary-button:enabled:active", "background-color: #0000ff",
                "background-image: linear-gradient(to top, #ff0000, #0000ff)");
        // page and half-opaque white content differ: the content at half opacity over the page
        assertSection(css, ".styled .slave-button:enabled:active", "background-color: #889098", "background-image: none");
        assertSection(css, ".main-menu-item", "border-radius: 8px");
        // a transparent header shows the page colour beneath it
        assertSection(css, ".language-switcher li a", "color: #03060a");
        // plainStyles is appended verbatim after the last generated block, with no newline of its
        // own.
        assertTrue(css.endsWith("}\n.extra { }"));
    }

    @Test
    void malformedColourIsRejected()
    {
        // A colour setting that is not hex digits, here the word blue, makes generation throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> generator.generateCss(new JSONObject().put("linkColor", "blue")));
    }
}
