package breakin

import app.security.model.BreakInAttempt
import com.callalin.data.datasource.local.db.dao.BreakInAttemptDao
import com.callalin.data.datasource.local.db.entities.toEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BreakInRepository(private val dao: BreakInAttemptDao) {

    // Room does not allow queries on the main thread, so the insert runs on IO.
    suspend fun insertAttempt(attempt: BreakInAttempt) {
        withContext(Dispatchers.IO) {
            dao.insert(attempt.toEntity())
        }
    }
}
