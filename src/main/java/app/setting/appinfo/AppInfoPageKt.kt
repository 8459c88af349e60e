/*
 * Renders the about-app screen as a Compose scaffold with a back-arrow top bar and a lazy list of
 * three tappable rows separated by thin dividers. Tapping a row passes the composition's context
 * and an address to AppUtils.openWebView. Two addresses come from VaultApi and the third is
 * written in place. The last row also shows a registration number whose text depends on the app
 * variant that AppVariant reports. The back button finishes the hosting activity, so this page is
 * meant to fill its own activity.
 */
package app.setting.appinfo

import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvaro.terence.sneaker.R
import app.api.VaultApi
import util.AppUtils
import app.util.AppVariant

/**
 * The opt-in is needed because TopAppBar belongs to the experimental Material 3 API.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun AppInfoPage() {
    // This context is used for every string lookup, for each openWebView call and for finishing
    // the activity.
    val context = LocalContext.current

    // These three sizes are shared by all rows, so changing them restyles every row at once and
    // keeps the rows matching.
    val rowHeight = 50.dp
    val horizontalPadding = 24.dp
    val textSize = 14.sp

    // The Scaffold passes innerPadding to the list so rows start below the top bar. The back
    // button casts the context to ComponentActivity before finishing it, so the page must be
    // composed inside a ComponentActivity; any other context makes the cast throw.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = context.getString(R.string.about_app),
                        style = MaterialTheme.typography.titleMedium
                    )
                },
                navigationIcon = {
                    IconButton(onClick = {
                        val componentActivity = context as ComponentActivity
                        componentActivity.finish()
                    }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "")
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        LazyColumn(modifier = Modifier.padding(innerPadding)) {
            // This leading spacer leaves a 16dp gap between the top bar and the first row.
            item {
                Spacer(modifier = Modifier.height(16.dp))
            }

            item {
                // Each row has a 24dp leading gap, a label, a flexible gap, a chevron and a 16dp
                // trailing gap. The clickable modifier sits on the Row, so the whole row height is
                // the tap target.
                Row(
                    modifier = Modifier
                        .height(rowHeight)
                        .clickable {
                            // The privacy address is read from VaultApi when the row is tapped,
                            // not when the row is composed.
                            AppUtils.openWebView(context, VaultApi.privacyPolicyUrl)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(horizontalPadding))
                    Text(
                        text = context.getString(R.string.privacy),
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Start,
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = textSize
                        ),
                    )
                    // The label and this spacer both carry weight 1f, so they split the width left
                    // after the fixed items equally. For example, 200dp of free width gives the
                    // label 100dp and this spacer 100dp.
                    Spacer(modifier = Modifier.weight(1f))
                    Icon(
                        Icons.AutoMirrored.Default.KeyboardArrowRight,
                        contentDescription = "",
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                }
            }
                    
            // The divider is inset by the row padding on both sides and drawn 0.5dp thick.
            item {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.outlineVariant
                )
            }

            item {
                Row(
                    modifier = Modifier
                        .height(rowHeight)
                        .clickable {
                            // The user agreement address is also read from VaultApi at tap time.
                            AppUtils.openWebView(context, VaultApi.userAgreementUrl)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(horizontalPadding))
                    Text(
                        text = context.getString(R.string.user_agreement),
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Start,
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = textSize
                        ),
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Icon(
                        Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = "",
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                }
            }

            item {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = horizontalPadding),
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.outlineVariant
                )
            }

            // ICP 备案号
            item {
                // This row uses the same layout as the others but adds an unweighted value text
                // before the chevron.
                Row(
                    modifier = Modifier.height(rowHeight).clickable {
                        // Unlike the other two rows, this target address is a literal rather than
                        // a VaultApi property.
                        AppUtils.openWebView(context, "https://beian.miit.gov.cn/")
                    },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(horizontalPadding))
                    Text(
                        text = context.getString(R.string.bei_an_number),
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Start,
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = textSize
                        ),
                    )
                    // The value text after this spacer is measured first, and the remaining width
                    // is then shared between the label and this spacer. That keeps the value
                    // pushed against the chevron.
                    Spacer(modifier = Modifier.weight(1f))
                    // When isSecretGalleryApp returns true the first string is shown, otherwise
                    // the second. The check runs again on every recomposition.
                    Text(
                        text = if (AppVariant.isSecretGalleryApp(context)) "粤ICP备19077698号-4A" else "粤ICP备19077698号-5A",
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = textSize
                        ),
                    )
                    Icon(
                        Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        "",
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // This 16dp trailing gap matches the other rows, so the chevrons line up
                    // vertically.
                    Spacer(modifier = Modifier.width(16.dp))
                }
            }
        }
    }
}
