package onboarding

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zenvaro.terence.sneaker.R

/**
 * Composable 函数工厂
 */
object LoginComposables {
    /**
     * 登录页空 Composable
     */
    val loginPlaceholder: @Composable () -> Unit = {}

    /**
     * Gmail 图标 Composable
     */
    val googleIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_gmail_core),
            contentDescription = null
        )
    }
}
