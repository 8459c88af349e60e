/*
 * Maps animation resource names to integer identifiers through public static fields. The class has
 * no methods, and each field is read directly. Values rise in name order but skip ranges, so code
 * must not assume the identifiers are consecutive.
 */
package com.bytedance.gromore;

/**
 * The fields are static but not final, so the compiler does not inline them into other classes.
 * Every read fetches the current value, and any assignment elsewhere changes what every reader
 * sees.
 */
public final class R$anim {
    /**
     * The abc_ group runs without gaps from 0x7f010000 to 0x7f01000b, twelve entries.
     */
    public static int abc_fade_in = 0x7f010000;
    public static int abc_fade_out = 0x7f010001;
    public static int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static int abc_popup_enter = 0x7f010003;
    public static int abc_popup_exit = 0x7f010004;
    public static int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static int abc_slide_in_bottom = 0x7f010006;
    public static int abc_slide_in_top = 0x7f010007;
    public static int abc_slide_out_bottom = 0x7f010008;
    public static int abc_slide_out_top = 0x7f010009;
    public static int abc_tooltip_enter = 0x7f01000a;
    public static int abc_tooltip_exit = 0x7f01000b;
    /**
     * The sequence jumps here from 0x7f01000b to 0x7f010020, so an identifier cannot be computed
     * by offset from its neighbour.
     */
    public static int bullet_bottom_dialog_enter = 0x7f010020;
    public static int bullet_bottom_dialog_exit = 0x7f010021;
    public static int cj_pay_activity_add_in_animation = 0x7f010022;
    public static int cj_pay_activity_fade_in_animation = 0x7f010023;
    public static int cj_pay_activity_fade_out_animation = 0x7f010024;
    public static int cj_pay_activity_remove_out_animation = 0x7f010025;
    /**
     * Entries named as interpolators share this table with the animations.
     */
    public static int cj_pay_expo_easeout_interpolator = 0x7f010026;
    public static int cj_pay_fragment_down_out_animation = 0x7f010027;
    public static int cj_pay_fragment_up_in_animation = 0x7f010028;
    public static int cj_pay_quadratic_easein_interpolator = 0x7f010029;
    public static int cj_pay_slide_in_from_bottom_with_bezier = 0x7f01002a;
    public static int cj_pay_slide_out_to_bottom_with_bezier = 0x7f01002b;
    public static int cj_pay_slide_right_in = 0x7f01002c;
    public static int ec_alpha_in = 0x7f010036;
    public static int ec_alpha_out = 0x7f010037;
    public static int ec_base_enter = 0x7f010038;
    public static int ec_base_exit = 0x7f010039;
    public static int ec_bottom_in = 0x7f01003a;
    public static int ec_bottom_out = 0x7f01003b;
    public static int ec_commerce_activity_in = 0x7f01003c;
    public static int ec_commerce_activity_out = 0x7f01003d;
    public static int ec_commerce_pre_out = 0x7f01003e;
    public static int ec_pop_bottom_in = 0x7f01003f;
    public static int ec_pop_bottom_out = 0x7f010040;
    public static int ec_pop_slide_in = 0x7f010041;
    public static int ec_pop_slide_out = 0x7f010042;
    public static int ec_slide_in = 0x7f010043;
    public static int ec_slide_out = 0x7f010044;
    public static int ec_zoom_in = 0x7f010045;
    public static int ec_zoom_out = 0x7f010046;
    /**
     * Another gap, from 0x7f010046 to 0x7f01005b, comes before the shopping_popup pair.
     */
    public static int shopping_popup_fade_in = 0x7f01005b;
    public static int shopping_popup_fade_out = 0x7f01005c;
    /**
     * The tt_ group closes the table, and 0x7f010067 is the highest value defined.
     */
    public static int tt_text_animation_x_in = 0x7f010065;
    public static int tt_text_animation_y_in = 0x7f010066;
    public static int tt_text_animation_y_out = 0x7f010067;
}
