@file:JvmName("ObjectIdentity")

package app.reflect

import de.ClassNameResolver
import zd.ClassRef

/** 标识为 类名@哈希码 格式 */
fun Any.describe(): String = "${ClassNameResolver.resolve(this::class)}@${this.hashCode()}"

/** 以对象的 KClass 构造 ClassRef */
fun Any.reflectClass(): ClassRef = ClassRef(this::class)
