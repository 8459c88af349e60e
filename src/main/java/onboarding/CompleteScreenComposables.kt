package onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Composable 函数工厂
 */
object CompleteScreenComposables {
    /**
     * 完成按钮 Composable
     */
    val completeButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(OnboardingCompleteStrings.INSTANCE.button),
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.2.sp
        )
    }
}
