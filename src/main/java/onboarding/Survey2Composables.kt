/*
 * Provides ready-made composable lambdas for the second survey step. The full-screen Surface hosts
 * surveyActions, which renders OnboardingSurvey2Screen with skip and complete callbacks that do
 * nothing, so neither action leaves the screen from here. The continue-button lambda supplies only
 * an 18sp medium label and is meant to sit inside a button's RowScope.
 */
package onboarding

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zenvaro.terence.sneaker.R

/**
 * Composable 函数工厂
 */
object Survey2Composables {
    /**
     * Survey 内容 Composable（全屏 Surface 容器）
     */
    val surveySurface: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // surveyActions is declared below, but the lambda reads it only when composed, after
            // the object has finished initializing.
            surveyActions()
        }
    }

    /**
     * Survey 按钮 Composable（仅按钮）
     */
    val surveyContinueButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.onboarding_continue_button),
            style = MaterialTheme.typography.bodyLarge.copy(
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }

    /**
     * Survey2 页面 Composable（空回调）
     */
    val surveyActions: @Composable () -> Unit = {
        OnboardingSurvey2Screen(
            onSkip = {},
            onComplete = {}
        )
    }
}
