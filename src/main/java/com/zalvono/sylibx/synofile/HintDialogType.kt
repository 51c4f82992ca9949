/*
 * Names the hint dialog variants as enum constants.
 */
package com.zalvono.sylibx.synofile

enum class HintDialogType {
    Root,
    SD,
    Folder
}
