package onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenvaro.terence.sneaker.R

/**
 * Composable 函数工厂
 */
object CarouselComposables {
    /**
     * 拒绝按钮内容 Composable（OutlinedButton）
     */
    val rejectButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.reject)
        )
    }

    /**
     * 同意按钮内容 Composable（Button）
     */
    val agreeButton: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.agree)
        )
    }
}
