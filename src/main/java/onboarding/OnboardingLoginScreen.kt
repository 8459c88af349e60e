/*
 * Builds the onboarding login page in Compose from the view model's state and the caller's
 * callbacks. Sizes come from the screen's dp dimensions. Three keyed effects react to the view
 * model: one starts one-key setup, one hands off after login, and one discards errors. A Box
 * stacks three layers: a padded scrolling column of title, image and LoginButton rows, then a
 * fixed bottom strip with the page dots, then a back button on top.
 */
package onboarding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenvaro.terence.sneaker.R
import com.callalin.presentation.viewmodels.OnboardingLoginViewModel

import buttons.CircularBackButton
import indicators.Dot

/**
 * Onboarding 登录页 UI – 支持一键登录 + 手机/邮箱登录。
 */
@Composable
fun OnboardingLoginScreen(
    viewModel: OnboardingLoginViewModel,
    onEmailClick: () -> Unit,
    onBackClick: () -> Unit,
    onLoginSuccess: () -> Unit,
    onOneKeyLoginClick: () -> Unit,
    // 参数控制是否显示一键登录选项
    showOneKeyLogin: Boolean,
    onSkipClick: () -> Unit = EmptyAction,
    showPageIndicator: Boolean = true,
    showSkip: Boolean = false,
) {
    // 响应式适配参数
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val screenHeight = configuration.screenHeightDp.dp
    // Ten percent of the width, capped at 40dp: a 360dp screen gives 36dp, and 411dp gives 41.1dp,
    // cut to 40dp.
    val horizontalPadding = screenWidth.times(0.1f).coerceAtMost(40.dp)
    // Eighteen percent of the height, clamped to 140 to 180dp: 640dp gives 115.2, raised to 140;
    // 900dp gives 162; 1100dp gives 198, cut to 180.
    val imageSize = screenHeight.times(0.18f).coerceAtLeast(140.dp).coerceAtMost(180.dp)
    val context = LocalContext.current
    // The effects below use these values as keys, so each effect relaunches when its value changes
    // between compositions; a false or null value makes it do nothing.
    val needInit = viewModel.needsOneKeyInit
    val isLoggedIn = viewModel.isLoggedIn
    val errorMessage = viewModel.getErrorMessage()
    LaunchedEffect(needInit) {
        // Each launch builds a new CallbackInvoker around the onLoginSuccess captured when the
        // effect started.
        if (needInit) viewModel.initOneKey(context, CallbackInvoker(onLoginSuccess))
    }

    LaunchedEffect(isLoggedIn) {
        // onEmailClick runs before the view model is told through onLoggedIn. While isLoggedIn
        // stays true across compositions the key is unchanged, so this handoff runs once per
        // change to true.
        if (isLoggedIn) {
            onEmailClick.invoke()
            viewModel.onLoggedIn()
        }
    }

    LaunchedEffect(errorMessage) {
        // The key is the message itself, so a different message relaunches the effect, while an
        // identical one does not unless null came between.
        if (errorMessage != null) {
            // 错误提示暂不显示，直接清除
            viewModel.clearError()
        }
    }

    // The fixed bottom strip is 10% of the height with an 80dp minimum, so 640dp gives 80dp and
    // 900dp gives 90dp. On 640dp the scrolling column reserves 88dp at the bottom, and its top
    // padding is 8% with a 36dp minimum, which gives 51.2dp.
    val contentSize = screenHeight.times(0.1f).coerceAtLeast(80.dp)
    // Children draw in order: the bottom strip, filled with the background color, covers content
    // scrolled beneath it, and the back button draws over both.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.background)) {
        // padding(bottom = 8.dp.plus(contentSize)) 用于防止内容被底部遮挡
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding)
                .padding(
                    top = screenHeight.times(0.08f).coerceAtLeast(36.dp),
                    bottom = 8.dp.plus(contentSize)
                )

                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.onboarding_login_title),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.headlineLarge.copy(
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            Text(
                text = stringResource(R.string.empty_str),
                modifier = Modifier.padding(vertical = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyMedium
            )
            // Clipping comes after the size modifiers, so the 24dp rounded corners cut the cropped
            // image at its final width and imageSize height.
            Image(
                painter = painterResource(id = R.drawable.bg_vip),
                contentDescription = "Account Security",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(imageSize)
                    .clip(RoundedCornerShape(24.dp)),
                contentScale = ContentScale.Crop,
            )
            Spacer(Modifier.height(40.dp))

            // 登录按钮组
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // When this is false, only the phone/email button and the optional Skip text
                // remain.
                if (showOneKeyLogin) {
                    // 一键登录主按钮 (Primary)
                    LoginButton(
                        text = stringResource(R.string.onboarding_login_onekey),
                        containerColor = MaterialTheme.colorScheme.primary, // 使用主题主色
                        contentColor = MaterialTheme.colorScheme.onPrimary,
                        borderColor = Color.Transparent,
                        onClick = { onOneKeyLoginClick.invoke() },
                        iconContent = { },
                        isLoading = false
                    )

                    // spacedBy(12.dp) also applies around this Spacer, so the gap between the two
                    // buttons is 12 + 2 + 12 = 26dp, against 12dp between the other rows.
                    Spacer(Modifier.height(2.dp)) // 按钮间隙
                }
                // 手机/邮箱登录按钮 (Secondary / Outline)
                LoginButton(
                    text = stringResource(R.string.onboarding_login_phone_email),
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.onSurface,
                    borderColor = MaterialTheme.colorScheme.outline, // 描边
                    onClick = { viewModel.onPhoneEmailClick() },
                    iconContent = { },
                    isLoading = false
                )

                // clickable comes before the paddings, so the tappable area includes them. With
                // the default EmptyAction, a tap does nothing.
                if (showSkip) {
                    // 跳过按钮
                    Text(
                        text = stringResource(R.string.onboarding_permission_skip_button),
                        modifier = Modifier
                            .clickable(onClick = onSkipClick)
                            .padding(horizontal = 16.dp)
                            .padding(top = 4.dp, bottom = 16.dp)
                            .fillMaxWidth(),
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            textDecoration = TextDecoration.Underline,
                        )
                    )
                }
            }
        }

        // --- UI 组件：固定在底部的区域 ---
        // align(Alignment.BottomCenter) 确保内容块整体居底
        // 固定在底部的占位容器
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(contentSize)
                .align(Alignment.BottomCenter)
                .background(MaterialTheme.colorScheme.background)
                .padding(
                    start = horizontalPadding,
                    end = horizontalPadding,
                    bottom = screenHeight.times(0.03f).coerceAtLeast(16.dp)
                ),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally // 水平居中
        ) {
            // The strip keeps its contentSize height even when the dots are hidden, so the
            // column's bottom reservation does not change.
            if (showPageIndicator) {
                // 页面指示器
                Row(
                    modifier = Modifier.padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Dot(active = false)
                    Dot(active = false)
                    Dot(active = false)
                    Dot(active = false)
                    // There are six fixed dots with only the fifth active; nothing here derives
                    // that position from state.
                    Dot(active = true)
                    Dot(active = false)
                }
            }
        }
        // --- 固定在顶部的悬浮元素 ---
        CircularBackButton(
            onClick = onBackClick,
            modifier = Modifier
                .padding(start = 20.dp, top = 36.dp)
                .align(Alignment.TopStart)
        )
    }
}

/**
 * Draws a full-width, 54dp button with 16dp corners, whose border, enabled state and content
 * follow the arguments. Both calls above pass an empty icon slot and isLoading false, so each
 * shows its text after a blank 24dp slot.
 */
@Composable
fun LoginButton(
    text: String,
    containerColor: Color,
    contentColor: Color,
    borderColor: Color,
    onClick: () -> Unit,
    // 接收一个 Composable 槽位来显示图标，内部处理 Size
    iconContent: (@Composable () -> Unit),
    isLoading: Boolean = false
) {
    // Transparent counts as no border: the Button gets null rather than a 1dp stroke in an
    // invisible color.
    val borderStroke = if (borderColor != Color.Transparent) {
        BorderStroke(1.dp, borderColor)
    } else null

    // While loading, the button is disabled, so onClick cannot fire until isLoading is false.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp),
        enabled = !isLoading,
        shape = RoundedCornerShape(16.dp), // 圆角
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor
        ),
        border = borderStroke
    ) {
        // The spinner replaces the whole icon-and-text row inside the same 54dp button.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = contentColor,
                strokeWidth = 2.dp
            )
        } else {
            // 使用 Row 包裹 Icon 和 Text
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 这里统一管理图标尺寸和占位
                // 就算传入的是个空 Box，也会占据这 24dp，保证文字水平对齐
                Box(modifier = Modifier.size(24.dp)) {
                    iconContent()
                }

                // The 24dp slot and this 8dp spacer are centered together with the text as one
                // row, so the text's center sits 16dp to the right of the button's center.
                Spacer(Modifier.width(8.dp)) // 图标和文字的间距

                Text(
                    text = text,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                )
            }
        }
    }
}
