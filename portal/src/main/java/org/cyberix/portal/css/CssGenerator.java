/*
 * Builds a theme stylesheet for the portal from a JSON object of optional settings, with a
 * built-in default for each setting that is missing. generateCss reads each setting and turns
 * colors into CssColor values, either kept as objects for later comparison and blending or
 * rendered at once through toCssColor. It fills one insertion-ordered property map per selector
 * and writes each through renderCssSection into a single StringBuilder. The pressed-button and
 * dimmed-header colors are derived from the page, content and header colors rather than read. Each
 * call works only on its own builder and maps, and the class shares only constants between calls.
 */
package org.cyberix.portal.css;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * Spring-managed bean; it holds no per-request fields, so one instance can serve every generateCss
 * call.
 */
@Component
public class CssGenerator
{

    /**
     * Defaults used when a key is absent from params; colors are hex digit strings without a
     * leading '#', handed to CssColor.parse like user-supplied values.
     */
    private static final String DEFAULT_BACKGROUND_COLOR = "ffffff";
    private static final String DEFAULT_HEADER_BACKGROUND = "00acdf";
    private static final String DEFAULT_HEADER_TEXT = "000000";
    private static final String DEFAULT_CONTENT_BACKGROUND = "00000000";
    private static final String DEFAULT_TEXT_COLOR = "333333";
    private static final String DEFAULT_TEXT_FONT = "Arial";
    private static final String DEFAULT_TITLE_COLOR = "0ba2ce";
    private static final String DEFAULT_LINK_COLOR = "0ba2ce";
    private static final int DEFAULT_INPUT_BORDER_WIDTH = 1;
    private static final int DEFAULT_INPUT_BORDER_RADIUS = 5;
    private static final String DEFAULT_INPUT_BORDER_COLOR = "33b6dd";
    private static final String DEFAULT_BUTTON_BORDER_COLOR = "ffffff";
    private static final String DEFAULT_BUTTON_TEXT_COLOR = "ffffff";
    private static final String DEFAULT_BUTTON_BACKGROUND = "00acdf";
    private static final int DEFAULT_BUTTON_BORDER_WIDTH = 2;
    private static final int DEFAULT_BUTTON_BORDER_RADIUS = 5;
    /**
     * Maps a bare font name to a CSS font-family stack that lists similar fonts the browser can
     * try in order; the map is wrapped unmodifiable after filling, so lookups are read-only.
     */
    private static final Map<String, String> FALLBACK_FONTS;
    static
    {
        Map<String, String> fonts = new HashMap<>();
        fonts.put("Arial", "Arial, Helvetica, sans-serif");
        fonts.put("Arial Black", "'Arial Black', Gadget, sans-serif");
        fonts.put("Comic Sans MS", "'Comic Sans MS', 'Marker Felt', Purisa, cursive, sans-serif");
        fonts.put("Courier New", "'Courier New', Courier, monospace");
        fonts.put("Impact", "Impact, Charcoal, sans-serif");
        fonts.put("Geneva", "Geneva, Arial, Helvetica, sans-serif");
        fonts.put("Georgia", "Georgia, serif");
        fonts.put("Lucida Console", "'Lucida Console', Monaco, monospace");
        fonts.put("Lucida Sans Unicode", "'Lucida Sans Unicode', 'Lucida Grande', sans-serif");
        fonts.put("Palatino Linotype", "'Palatino Linotype', 'Book Antiqua', Palatino, serif");
        fonts.put("Tahoma", "Tahoma, Geneva, sans-serif");
        fonts.put("Times New Roman", "'Times New Roman', Times, serif");
        fonts.put("Trebuchet MS", "'Trebuchet MS', Helvetica, sans-serif");
        fonts.put("Verdana", "Verdana, Geneva, sans-serif");
        FALLBACK_FONTS = Collections.unmodifiableMap(fonts);
    }

    /**
     * Reads every setting through opt* calls, so a missing key falls back to its default instead
     * of throwing; rules are appended in a fixed order, and later rules of equal specificity win
     * in the browser.
     */
    public String generateCss(JSONObject params)
    {
        StringBuilder css = new StringBuilder();

        // .custom-background
        Map<String, String> backgroundProps = new LinkedHashMap<>();
        // The page background is kept as a CssColor, not a string, because it is compared and
        // blended below for the pressed-button and header colors.
        CssColor backgroundColor = CssColor.parse(params.optString("backgroundColor", DEFAULT_BACKGROUND_COLOR));
        backgroundProps.put("background-color", backgroundColor.render());
        backgroundProps.put("background-repeat", "no-repeat");
        backgroundProps.put("background-position", "center center");
        backgroundProps.put("background-attachment", "scroll");
        backgroundProps.put("background-size", "cover");

        renderCssSection(".custom-background", backgroundProps, css);

        // #header
        Map<String, String> headerProps = new LinkedHashMap<>();
        CssColor headerBackground = CssColor.parse(params.optString("headerBackground", DEFAULT_HEADER_BACKGROUND));
        headerProps.put("background-color", headerBackground.render());
        renderCssSection("#header", headerProps, css);

        // .custom-main
        Map<String, String> contentProps = new LinkedHashMap<>();
        // Same reason as the page background: the content color takes part in the equals checks
        // that pick the pressed-button color.
        CssColor contentColor = CssColor.parse(params.optString("contentBackground", DEFAULT_CONTENT_BACKGROUND));
        contentProps.put("background-color", contentColor.render());
        renderCssSection(".custom-main", contentProps, css);

        // .styled
        Map<String, String> textProps = new LinkedHashMap<>();
        // Kept in a local because the input border may reuse this text color when
        // inputBorderColorOnFocus is set.
        String contentTextColor = toCssColor(params.optString("textColor", DEFAULT_TEXT_COLOR));
        textProps.put("color", contentTextColor);
        textProps.put("font-family", getFallbackFonts(params.optString("textFontFamily", DEFAULT_TEXT_FONT)));

        renderCssSection(".styled", textProps, css);

        // .styled h1-3
        Map<String, String> titleProps = new LinkedHashMap<>();
        titleProps.put("color", toCssColor(params.optString("titleColor", DEFAULT_TITLE_COLOR)));
        titleProps.put("font-family", getFallbackFonts(params.optString("titleFontFamily", DEFAULT_TEXT_FONT)));

        renderCssSection(".styled h1, .styled h2, .styled h3", titleProps, css);

        // .styled a
        Map<String, String> linkProps = new LinkedHashMap<>();
        linkProps.put("color", toCssColor(params.optString("linkColor", DEFAULT_LINK_COLOR)));

        renderCssSection(".styled a, .styled a:visited", linkProps, css);

        // .styled input
        String inputFontFamily = getFallbackFonts(params.optString("inputFontFamily", DEFAULT_TEXT_FONT));
        // optInt falls back to the default when the key is missing, and the number is suffixed
        // with px, e.g. 3 gives "3px" and no key gives "1px".
        String inputBorderWidth = params.optInt("inputBorderWidth", DEFAULT_INPUT_BORDER_WIDTH) + "px";
        String inputBorderRadius = params.optInt("inputBorderRadius", DEFAULT_INPUT_BORDER_RADIUS) + "px";
        String inputBorderColor = toCssColor(params.optString("inputBorderColor", DEFAULT_INPUT_BORDER_COLOR));
        // Input fields default to the same white constant as the page background, not to whatever
        // backgroundColor was supplied.
        String inputBackgroundColor = toCssColor(params.optString("inputBackground", DEFAULT_BACKGROUND_COLOR));
        String inputTextColor = toCssColor(params.optString("inputTextColor", DEFAULT_TEXT_COLOR));
        // optBoolean without a default yields false when the key is absent.
        boolean inputBorderColorOnFocus = params.optBoolean("inputBorderColorOnFocus");

        Map<String, String> inputProps = new LinkedHashMap<>();
        inputProps.put("color", inputTextColor);
        inputProps.put("background-color", inputBackgroundColor);
        inputProps.put("font-family", inputFontFamily);
        inputProps.put("border-width", inputBorderWidth);
        inputProps.put("border-radius", inputBorderRadius);
        // With the flag set, an unfocused input gets the content text color and only the
        // focus-within rule below applies inputBorderColor; without it both states show
        // inputBorderColor.
        inputProps.put("border-color", inputBorderColorOnFocus ? contentTextColor : inputBorderColor);

        renderCssSection(".styled input, .custom-input", inputProps, css);
        renderCssSection(".styled input:focus-within, .custom-input:focus-within", Collections.singletonMap("border-color", inputBorderColor), css);

        Map<String, String> selectProps = new LinkedHashMap<>();
        // Making the glyphs transparent and redrawing them as a zero-offset, zero-blur shadow in
        // the input text color keeps the text visible in Firefox's focused select while the glyph
        // color itself is hidden.
        selectProps.put("text-shadow", "0 0 0 " + inputTextColor);
        selectProps.put("color", "transparent");

        renderCssSection("select:-moz-focusring", selectProps, css);

        // Width, radius and border color are shared by primary buttons, secondary buttons and main
        // menu items.
        String buttonBorderWidth = params.optInt("buttonBorderWidth", DEFAULT_BUTTON_BORDER_WIDTH) + "px";
        String buttonBorderRadius = params.optInt("buttonBorderRadius", DEFAULT_BUTTON_BORDER_RADIUS) + "px";
        String buttonBorderColor = toCssColor(params.optString("buttonBorderColor", DEFAULT_BUTTON_BORDER_COLOR));
        String buttonPrimaryTextColor = toCssColor(params.optString("buttonPrimaryTextColor", DEFAULT_BUTTON_TEXT_COLOR));
        String buttonPrimaryBackground = toCssColor(params.optString("buttonPrimaryBackground", DEFAULT_BUTTON_BACKGROUND));
        String buttonPrimaryGradientColor = toCssColor(params.optString("buttonPrimaryGradientColor"));

        // Background of a pressed button without gradient:
        // 1. If overall and content backgrounds differ, blend the overall background with
        //    half-opaque content background (or half-opaque LIGHT_GREY if content is transparent);
        // 2. If they are equal and white, use LIGHT_GREY;
        // 3. Otherwise blend the overall background with half-opaque LIGHT_GREY.
        CssColor buttonBackgroundActive;
        // Case choice: the content color differs from the page color and is not transparent, so
        // the page color is blended with the content color at half opacity; identical white colors
        // skip blending and use LIGHT_GREY directly.
        if (!backgroundColor.equals(contentColor))
        {
            if (contentColor.equals(CssColor.TRANSPARENT))
            {
                buttonBackgroundActive = backgroundColor.compose(CssColor.LIGHT_GREY.withOpacity(BUTTON_COLOR_OPACITY));
            }
            else
            {
                buttonBackgroundActive = backgroundColor.compose(contentColor.withOpacity(BUTTON_COLOR_OPACITY));
            }
        }
        else if (backgroundColor.equals(CssColor.WHITE))
        {
            buttonBackgroundActive = CssColor.LIGHT_GREY;
        }
        else
        {
            buttonBackgroundActive = backgroundColor.compose(CssColor.LIGHT_GREY.withOpacity(BUTTON_COLOR_OPACITY));
        }

        // Decides both the normal and pressed look of primary buttons and of main menu items.
        boolean buttonPrimaryGradient = params.optBoolean("buttonPrimaryGradient");

        // .styled .primary-button
        Map<String, String> buttonProps = new LinkedHashMap<>();
        buttonProps.put("color", buttonPrimaryTextColor);
        // Buttons have no font setting of their own and reuse the input font stack.
        buttonProps.put("font-family", inputFontFamily);
        buttonProps.put("border-width", buttonBorderWidth);
        buttonProps.put("border-radius", buttonBorderRadius);
        buttonProps.put("border-color", buttonBorderColor);
        buttonProps.put("border-style", "solid");
        buttonProps.put("background-color", buttonPrimaryBackground);
        if (buttonPrimaryGradient)
        {
            // The gradient runs downward from the primary background to the gradient color, e.g.
            // background X and gradient Y give linear-gradient(to bottom, X, Y).
            buttonProps.put("background-image", "linear-gradient(to bottom, " + buttonPrimaryBackground + ", " + buttonPrimaryGradientColor + ")");
        }
        else
        {
            buttonProps.put("background-image", "none");
        }

        renderCssSection(".styled .primary-button", buttonProps, css);

        // The map is reused for the pressed state; clearing it keeps the active rule down to the
        // properties that change instead of repeating every base property.
        buttonProps.clear();
        // .styled .primary-button:enabled:active
        if (buttonPrimaryGradient)
        {
            // The pressed state flips the gradient direction and uses the gradient color as base,
            // so a held button looks inverted relative to its resting look.
            buttonProps.put("background-color", buttonPrimaryGradientColor);
            buttonProps.put("background-image", "linear-gradient(to top, " + buttonPrimaryBackground + ", " + buttonPrimaryGradientColor + ")");
        }
        else
        {
            // Without a gradient, pressed buttons take the background derived from the page and
            // content colors above, not a color from params.
            buttonProps.put("background-color", buttonBackgroundActive.render());
            buttonProps.put("background-image", "none");
        }

        renderCssSection(".styled .primary-button:enabled:active", buttonProps, css);


        Map<String, String> secondaryButtonProps = new LinkedHashMap<>();
        secondaryButtonProps.put("color", toCssColor(params.optString("buttonSecondaryTextColor", DEFAULT_BUTTON_TEXT_COLOR)));
        secondaryButtonProps.put("font-family", inputFontFamily);
        secondaryButtonProps.put("border-width", buttonBorderWidth);
        secondaryButtonProps.put("border-radius", buttonBorderRadius);
        secondaryButtonProps.put("border-color", buttonBorderColor);
        secondaryButtonProps.put("border-style", "solid");
        String buttonSecondaryBackground = toCssColor(params.optString("buttonSecondaryBackground", DEFAULT_BUTTON_BACKGROUND));
        secondaryButtonProps.put("background-color", buttonSecondaryBackground);

        boolean buttonSecondaryGradient = params.optBoolean("buttonSecondaryGradient");
        // Read even when the secondary gradient is off, but only used inside the gradient
        // branches.
        String buttonSecondaryGradientColor = toCssColor(params.optString("buttonSecondaryGradientColor"));
        if (buttonSecondaryGradient)
        {
            secondaryButtonProps.put("background-image", "linear-gradient(to bottom, " + buttonSecondaryBackground + ", " + buttonSecondaryGradientColor + ")");
        }
        else
        {
            secondaryButtonProps.put("background-image", "none");
        }

        // .styled .slave-button
        renderCssSection(".styled .slave-button", secondaryButtonProps, css);

        secondaryButtonProps.clear();

        // .styled .slave-button:enabled:active
        if (buttonSecondaryGradient)
        {
            secondaryButtonProps.put("background-color", buttonSecondaryGradientColor);
            secondaryButtonProps.put("background-image", "linear-gradient(to top, " + buttonSecondaryBackground + ", " + buttonSecondaryGradientColor + ")");
        }
        else
        {
            // Secondary buttons share the same derived pressed background as primary buttons.
            secondaryButtonProps.put("background-color", buttonBackgroundActive.render());
            secondaryButtonProps.put("background-image", "none");
        }

        renderCssSection(".styled .slave-button:enabled:active", secondaryButtonProps, css);

        // .main-menu-item
        Map<String, String> props = new LinkedHashMap<>();
        // This first rule gives every main menu item the button corner radius; the following rule
        // supplies the rest of the button styling.
        props.put("border-radius", buttonBorderRadius);
        renderCssSection(".main-menu-item", props, css);

        // .main-menu-item
        props.clear();
        props.put("border-width", buttonBorderWidth);
        // Menu items reuse the primary button settings, including its gradient choice, so they
        // look like primary buttons.
        props.put("background-color", buttonPrimaryBackground);
        props.put("font-family", inputFontFamily);
        props.put("border-color", buttonBorderColor);
        props.put("color", buttonPrimaryTextColor);
        if (buttonPrimaryGradient)
        {
            props.put("background-image", "linear-gradient(to bottom, " + buttonPrimaryBackground + ", " + buttonPrimaryGradientColor + ")");
        }
        else
        {
            props.put("background-image", "none");
        }
        renderCssSection(".main-menu-item, a.main-menu-item", props, css);

        // a.main-menu-item
        props.clear();
        props.put("color", buttonPrimaryTextColor);
        // Stops visited menu links from taking the browser's visited-link color.
        renderCssSection("a.main-menu-item:visited", props, css);

        // a.main-menu-item svg path
        props.clear();
        // !important lets this fill win over non-important fill declarations that other rules give
        // the icon paths.
        props.put("fill", buttonPrimaryTextColor + " !important");
        renderCssSection("a.main-menu-item svg path", props, css);

        // .main-menu-item:active
        if (buttonPrimaryGradient)
        {
            props.clear();
            props.put("background-color", buttonPrimaryGradientColor);
            props.put("background-image", "linear-gradient(to top, " + buttonPrimaryBackground + ", " + buttonPrimaryGradientColor + ")");
            // The cyberix-active class gets exactly the pressed look, so a selected menu item looks
            // like a held-down one.
            renderCssSection(".main-menu-item:active, .main-menu-item.cyberix-active", props, css);
        }
        else
        {
            props.clear();
            props.put("background-color", buttonBackgroundActive.render());
            props.put("background-image", "none");
            renderCssSection(".main-menu-item:active, .main-menu-item.cyberix-active", props, css);
        }

        props.clear();
        // Badges inside menu items reuse the input field colors rather than the button colors.
        props.put("background-color", inputBackgroundColor);
        props.put("color", inputTextColor);
        renderCssSection(".main-menu-item .badge", props, css);

        CssColor headerActiveColor = CssColor.parse(params.optString("headerTextColor", DEFAULT_HEADER_TEXT));
        // The header color is laid over the page background first, so a translucent header is
        // measured against what actually shows through it.
        CssColor headerEffectiveBackground = backgroundColor.compose(headerBackground);
        // Blends the effective header background at 20% opacity over the active text color, giving
        // inactive language links a text color moved part of the way toward the header background.
        CssColor headerDimmedColor = headerActiveColor.compose(headerEffectiveBackground.withOpacity(HEADER_DIMMING));

        Map<String, String> activeLanguageProps = new LinkedHashMap<>();
        // .language-switcher
        activeLanguageProps.put("color", headerActiveColor.render());
        renderCssSection(".language-switcher li.active a, .language-switcher li a:hover", activeLanguageProps, css);

        Map<String, String> languageUnderlineProps = new LinkedHashMap<>();
        // .language-switcher
        languageUnderlineProps.put("background", headerActiveColor.render());
        renderCssSection(".language-switcher li a::after", languageUnderlineProps, css);

        Map<String, String> languageProps = new LinkedHashMap<>();
        // .language-switcher
        languageProps.put("color", headerDimmedColor.render());
        renderCssSection(".language-switcher li a", languageProps, css);

        // .btn-color
        renderCssSection(".btn-color", Collections.singletonMap("color", buttonPrimaryBackground), css);

        // Raw CSS from plainStyles is appended after all generated rules, so its rules come later
        // and win ties in specificity.
        return css.toString() + params.optString("plainStyles");
    }

    /**
     * Writes one rule block, one property per line in the map's iteration order, e.g. "#header"
     * with background-color X becomes "#header {\n    background-color: X;\n}\n"; an empty map
     * still yields empty braces.
     */
    protected void renderCssSection(String sectionName, Map<String, String> properties, StringBuilder outCss)
    {
        outCss.append(sectionName).append(" {\n");
        properties.forEach((name, value) -> outCss.append("    ").append(name).append(": ").append(value).append(";\n"));
        outCss.append("}\n");
    }

    protected String toCssColor(String hexColor)
    {
        // Used where only the rendered string is needed and no further blending or comparison
        // follows.
        return CssColor.parse(hexColor).render();
    }

    protected String getFallbackFonts(String font)
    {
        // Lookup is exact and case-sensitive: "Verdana" gives "Verdana, Geneva, sans-serif", while
        // a name not in the table, such as "Roboto", is returned unchanged as a single-font
        // family.
        String fonts = FALLBACK_FONTS.get(font);
        return fonts != null ? fonts : font;
    }

    /**
     * Opacity of the header background laid over the active header text color to produce the
     * dimmed language-link color.
     */
    private static final double HEADER_DIMMING = 0.2;
    /**
     * Opacity of the overlay blended onto the page background for pressed buttons without a
     * gradient.
     */
    private static final double BUTTON_COLOR_OPACITY = 0.5;
}
