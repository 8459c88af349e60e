/*
 * Wraps a Journal whose entries each expose two files. Every lookup key is mapped through hashKey
 * before it reaches Journal. The returned Journal snapshots and editors are wrapped so callers use
 * them through the Cache.Snapshot and Cache.Editor interfaces.
 */
package app.diskcache

import cd.h_2
import cd.k_2
import cd.r0_2
import tb.i0_2

/**
 * A disk cache backed by [Journal].
 *
 * Keys are hashed before they are passed to [Journal].
 * It provides an API for querying and mutating the journal with [Cache.Snapshot]s and [Cache.Editor]s.
 */
class FileCache(
    val maxSize: Long,
    val directory: r0_2,
    override val fileSystem: k_2,
    dispatcher: i0_2,
) : Cache {
    private val journal = Journal(
        fileSystem,
        directory,
        dispatcher,
        maxSize,
        1,
        2
    )

    private fun hashKey(key: String): String = h_2.d.c(key).w().j()


    override fun get(key: String): Cache.Snapshot? =
        journal.get(hashKey(key))?.let(
            ::SnapshotWrapper
        )

    override fun edit(key: String): Cache.Editor? =
        journal.edit(hashKey(key))?.let(
            ::EditorWrapper
        )

    companion object
}

private class SnapshotWrapper(
    private val snapshot: Journal.Snapshot,
) : Cache.Snapshot {
    /**
     * Index 0 is exposed as metadata and index 1 as data; EditorWrapper uses the same indices, so
     * the two must stay in step.
     */
    override val metadata: r0_2 get() = snapshot.file(0)
    override val data: r0_2 get() = snapshot.file(1)
    /**
     * Returns null whenever snapshot.edit() does.
     */
    override fun edit() = snapshot.edit()?.let(
        ::EditorWrapper
    )

    override fun close() = snapshot.close()
}

private class EditorWrapper(
    private val editor: Journal.Editor,
) : Cache.Editor {
    override val metadata: r0_2 get() = editor.newFile(0)
    override val data: r0_2 get() = editor.newFile(1)

    override fun snapshot(): SnapshotWrapper? =
        editor.snapshot()?.let(::SnapshotWrapper)

    override fun close() = editor.close()
}
