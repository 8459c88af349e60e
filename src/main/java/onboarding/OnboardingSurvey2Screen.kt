/*
 * Shows two single-choice questions. Their options come from parallel lists of label ids and
 * stored strings at the top of the file. A tap passes the option's index to the view model, and an
 * option is highlighted when uiState's stored string equals the value at the same index. Continue
 * calls submit and then onComplete; skip only calls onSkip. The view model comes from Koin unless
 * the caller passes one.
 */
package onboarding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.callalin.presentation.viewmodels.OnboardingSurveyViewModel
import com.zenvaro.terence.sneaker.R
import org.koin.androidx.compose.koinViewModel

// Option labels in the index order the view model maps to answers.
private val contentOptions = listOf(
    R.string.onboarding_survey_content_personal,
    R.string.onboarding_survey_content_work,
    R.string.onboarding_survey_content_financial,
    R.string.onboarding_survey_content_sensitive
)
/**
 * Must match contentOptions in length and order. For example, index 2 is the financial label here
 * and "financial" in uiState.contentProtection.
 */
private val contentValues = listOf("personal", "work", "financial", "sensitive")

private val usageOptions = listOf(
    R.string.onboarding_survey_usage_local,
    R.string.onboarding_survey_usage_multi_device,
    R.string.onboarding_survey_usage_cloud
)
/**
 * Parallel to usageOptions: index 0 is the local label and "local_only".
 */
private val usageValues = listOf("local_only", "multi_device", "cloud_backup")

/**
 * Two-question survey. Continue submits the answers and calls onComplete; skip sends nothing.
 */
@Composable
fun OnboardingSurvey2Screen(
    onSkip: () -> Unit,
    onComplete: () -> Unit,
    viewModel: OnboardingSurveyViewModel = koinViewModel()
) {
    // The lifecycle-aware collection stops while the screen's lifecycle is below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = 24.dp)
            .navigationBarsPadding()
    ) {
        // Skip sits at the top right and reuses the permission page's skip text.
        Text(
            text = stringResource(R.string.onboarding_permission_skip_button),
            modifier = Modifier
                .align(Alignment.End)
                .clickable(onClick = onSkip)
                .padding(top = 36.dp, bottom = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // weight(1f) with verticalScroll lets the questions scroll while the Continue button stays
        // fixed at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(
                text = stringResource(R.string.onboarding_survey_content_question),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold
            )
            // The index, not the string, goes to the view model. A stored value that is not in
            // contentValues highlights no option.
            contentOptions.forEachIndexed { index, label ->
                SurveyOption(stringResource(label), uiState.contentProtection == contentValues[index]) {
                    viewModel.selectContentProtection(index)
                }
            }
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.onboarding_survey_usage_question),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Same pairing for the usage question, checked against uiState.usagePreference.
            usageOptions.forEachIndexed { index, label ->
                SurveyOption(stringResource(label), uiState.usagePreference == usageValues[index]) {
                    viewModel.selectUsagePreference(index)
                }
            }
        }
        // onComplete is called right after submit returns, with no check that either question has
        // an answer.
        Button(
            onClick = {
                viewModel.submit()
                onComplete()
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp)
                .height(52.dp),
            shape = CircleShape,
            content = Survey2Composables.surveyContinueButton
        )
    }
}

/**
 * A Surface with onClick makes the whole card tappable. Selection changes both the fill
 * (primaryContainer) and the border colour (primary).
 */
@Composable
private fun SurveyOption(text: String, selected: Boolean, onClick: () -> Unit) {
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface,
        border = BorderStroke(
            1.dp,
            if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
        )
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16.sp
        )
    }
}
