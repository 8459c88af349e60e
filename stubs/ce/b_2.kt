// Stand-in for the short name of Koin's module { } builder, used by the decompiled modules.
package ce

object b_2 {
    fun b(createdAtStart: Boolean, declaration: (xd.a_2) -> Unit, mask: Int, marker: Any?): xd.a_2 =
        xd.a_2(createdAtStart).also(declaration)
}
