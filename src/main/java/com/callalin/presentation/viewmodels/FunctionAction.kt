package com.callalin.presentation.viewmodels

/**
 * What a tap on an item of the function page does; each FunctionItemInfo carries one.
 */
sealed interface FunctionAction
