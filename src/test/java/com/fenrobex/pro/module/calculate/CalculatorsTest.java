/*
 * Drives every offline calculator screen through its real UI under Robolectric, reaching each one
 * from the tools hub after logging in. One test walks the screens in a fixed order. Each screen is
 * opened by its tile, filled by typing, computed with its button, and checked against the exact
 * result text. It is then finished so the hub is current again for the next screen. The expected
 * strings include the labels and the decimal formatting, so a change in rounding or wording fails
 * here. The unit converter comes last; its conversions happen as text is set, with no button.
 */
package com.fenrobex.pro.module.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrobex.pro.AppDriver;
import com.fenrobex.pro.Login;
import com.fenrobex.pro.R;
import com.fenrobex.pro.module.calculate.activity.BloodSugarActivity;
import com.fenrobex.pro.module.calculate.activity.BmiActivity;
import com.fenrobex.pro.module.calculate.activity.BodyFatActivity;
import com.fenrobex.pro.module.calculate.activity.CalculateActivity;
import com.fenrobex.pro.module.calculate.activity.CalculateToolsActivity;
import com.fenrobex.pro.module.calculate.activity.EliminateActivity;
import com.fenrobex.pro.module.calculate.activity.InsulinActivity;
import com.fenrobex.pro.module.calculate.activity.KidneyActivity;
import com.fenrobex.pro.module.calculate.activity.NutrientActivity;
import com.fenrobex.pro.module.calculate.activity.WeightActivity;
import com.fenrobex.pro.module.studio.activity.ToolAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each offline calculator through its screen, opened from the tools hub. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * Reads the text of a view on whatever screen is current, so it must be called while the
     * calculator under test is in front.
     */
    private static String text(AppDriver app, int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    /** Opens the calculator whose tile (inside row) is tile, from the hub. */
    private static void open(AppDriver app, int row, int tile, Class<?> screen) {
        // Both ids are needed because the healthy and medical rows reuse the same tile ids. For
        // example, tv_small_tools_bmi opens BmiActivity in the healthy row and EliminateActivity
        // in the medical row.
        app.untilScreen(CalculateToolsActivity.class).findViewById(row).findViewById(tile).performClick();
        app.step();
        // Waits, with a limit of 15, until the current activity is an instance of screen, using
        // its simple name as the label of the wait.
        app.until(screen.getSimpleName(), () -> screen.isInstance(app.current()), 15);
    }

    private static void back(AppDriver app) {
        // Finishing the calculator goes back to the hub, and waiting for the hub keeps the next
        // open from looking up tiles on a closing screen.
        app.current().finish();
        app.untilScreen(CalculateToolsActivity.class);
    }

    /**
     * Selects index 1 of the screen's spinner, which gives the woman's result: at 170 cm the
     * standard weight goes from 63.00 kg to 60.00 kg. It settles so the selection is applied
     * before the next click.
     */
    private static void woman(AppDriver app) {
        ((Spinner) app.current().findViewById(R.id.spinner)).setSelection(1);
        app.settle();
    }

    @Test
    public void everyCalculatorShowsItsFormulaResult() {
        AppDriver app = new AppDriver();
        Login.loggedIn(app, "13930000011");
        // The hub is reached through the search entry and then the full tool list.
        app.click(R.id.ll_search);
        app.untilScreen(ToolAllActivity.class);
        app.click(R.id.linear_tool);

        open(app, R.id.layout_small_tools_healthy, R.id.tv_small_tools_bmi, BmiActivity.class);
        app.click(R.id.tvBmiCalculate);
        assertEquals("", text(app, R.id.etBmi)); // empty fields: nothing computed
        app.type(R.id.etHeight, "170");
        app.type(R.id.etWeight, "65");
        app.click(R.id.tvBmiCalculate);
        // 65 / 1.70² = 65 / 2.89 = 22.491…, shown to two decimals as 22.49.
        assertEquals("22.49", text(app, R.id.etBmi));
        back(app);

        open(app, R.id.layout_small_tools_healthy, R.id.tv_small_tools_weight, WeightActivity.class);
        app.type(R.id.et_height, "170");
        app.click(R.id.btn_calculate_weight);
        assertEquals("标准体重：63.00 kg", text(app, R.id.tv_weight_value));
        woman(app);
        app.click(R.id.btn_calculate_weight);
        assertEquals("标准体重：60.00 kg", text(app, R.id.tv_weight_value));
        back(app);

        open(app, R.id.layout_small_tools_healthy, R.id.tv_small_tools_nutrient, NutrientActivity.class);
        app.type(R.id.etHeight, "170");
        app.type(R.id.etWeight, "65");
        app.click(R.id.rb_labour_intensity_light); // normal BMI, light work: 30 kcal/kg of (170-105)
        app.click(R.id.btn_calculate_heat);
        // 1950 × 45% / 4 = 219.375 and 1950 × 60% / 4 = 292.5 match the carbohydrate range. Only
        // the start of the text is compared, so later lines of the result are not checked, and the
        // full text is given as the failure message.
        assertTrue(text(app, R.id.tv_heat_value), text(app, R.id.tv_heat_value).startsWith("每日所需热量：1950.00千卡\n碳水化合物：219.38~292.50克"));
        back(app);

        open(app, R.id.layout_small_tools_healthy, R.id.tv_small_tools_balance, BodyFatActivity.class);
        app.type(R.id.et_age, "40");
        app.type(R.id.et_weight, "70");
        app.type(R.id.et_waistline, "90");
        app.click(R.id.btn_calculate_body_fat);
        assertEquals("体脂率：23.03%，偏胖", text(app, R.id.tv_bodu_fat_value));
        back(app);

        open(app, R.id.layout_small_tools_medical, R.id.tv_small_tools_bmi, EliminateActivity.class);
        app.type(R.id.et_age, "60");
        app.type(R.id.et_weight, "60");
        app.type(R.id.et_blood_eliminate, "88.4");
        app.click(R.id.btn_calculate_eliminate);
        // The expected value equals (140 − 60) × 60 / 72, with 88.4 µmol/L of creatinine being 1
        // mg/dL.
        assertEquals("肌酐清除率：66.67 ml/min", text(app, R.id.tv_eliminate_value));
        back(app);

        open(app, R.id.layout_small_tools_medical, R.id.tv_small_tools_nutrient, BloodSugarActivity.class);
        app.type(R.id.et_serun_na, "130");
        app.type(R.id.et_serum_glucose, "600");
        app.click(R.id.btn_calculate_bloodsugar);
        // 130 + 1.6 × (600 − 100) / 100 = 138, the expected corrected sodium.
        assertEquals("校正血钠：138.00 mmol/L", text(app, R.id.tv_serun_na_value));
        back(app);

        open(app, R.id.layout_small_tools_medical, R.id.tv_small_tools_weight, InsulinActivity.class);
        app.type(R.id.et_fasting_blood_glucose, "5.4");
        app.type(R.id.et_fasting_insulin, "10");
        app.click(R.id.btn_calculate_insulin);
        // 5.4 × 10 / 22.5 = 2.40.
        assertEquals("胰岛素抵抗指数：2.40", text(app, R.id.tv_insulin_value));
        back(app);

        open(app, R.id.layout_small_tools_medical, R.id.tv_small_tools_balance, KidneyActivity.class);
        app.type(R.id.et_age, "50");
        app.type(R.id.et_blood_eliminate, "1.3");
        woman(app);
        app.click(R.id.btn_calculate_blood_eliminate);
        // 186 × 1.3^-1.154 × 50^-0.203 × 1.233 × 0.742 = 186 × 0.73877 × 0.45197 × 1.233 × 0.742 ≈ 56.82
        assertEquals("肾小球滤过率：" + "56.82" + " ml/min/1.73m²", text(app, R.id.tv_blood_eliminate_value));
        back(app);

        // The unit converter is a tile of its own on the hub, so it is clicked directly rather
        // than through open.
        app.click(R.id.tv_small_tools_calculation);
        app.untilScreen(CalculateActivity.class);
        // Every converter row holds two fields with the same ids, so each field is looked up
        // inside its own row's layout.
        android.view.View sugar = app.current().findViewById(R.id.ll_calculate_bloodsuger);
        ((EditText) sugar.findViewById(R.id.et_calculate_second)).setText("5.5");
        // Setting the mmol/L field fills the other field at once: 5.5 × 18 = 99.00.
        assertEquals("99.00", ((EditText) sugar.findViewById(R.id.et_calculate_first)).getText().toString());
        android.view.View cr = app.current().findViewById(R.id.ll_calculate_creatinine);
        ((EditText) cr.findViewById(R.id.et_calculate_first)).setText("88.4");
        // The creatinine row converts the other way round: 88.4 written to the first field gives
        // 1.00 in the second.
        assertEquals("1.00", ((EditText) cr.findViewById(R.id.et_calculate_second)).getText().toString());
    }
}
