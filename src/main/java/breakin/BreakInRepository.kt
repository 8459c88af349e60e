/*
 * Moves break-in attempts between the domain model and the Room DAO. Inserts and clears run on the
 * IO dispatcher, and the list is observed as a Flow mapped to domain objects.
 */
package breakin

import app.security.model.BreakInAttempt
import com.callalin.data.datasource.local.db.dao.BreakInAttemptDao
import com.callalin.data.datasource.local.db.entities.toEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import java.io.File

class BreakInRepository(private val dao: BreakInAttemptDao) {

    // Room does not allow queries on the main thread, so the insert runs on IO.
    suspend fun insertAttempt(attempt: BreakInAttempt) {
        withContext(Dispatchers.IO) {
            dao.insert(attempt.toEntity())
        }
    }

    /** The recorded attempts, newest first, updated as attempts are recorded or cleared. */
    fun getAllAttempts(): Flow<List<BreakInAttempt>> =
        dao.observeAll().map { entities -> entities.map { it.toDomainModel() } }

    /** Deletes every attempt and the photos taken for them. */
    suspend fun clearAllAttempts() {
        withContext(Dispatchers.IO) {
            // The photo paths are collected before the rows go, because the rows are where they
            // are recorded.
            val imagePaths = dao.getAll().mapNotNull { it.imagePath }
            dao.deleteAll()
            // A delete that fails, for example because the file is already gone, only returns
            // false and does not stop the others.
            imagePaths.forEach { File(it).delete() }
        }
    }
}
