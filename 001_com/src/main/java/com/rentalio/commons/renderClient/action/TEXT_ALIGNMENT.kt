/*
 * Four constants in declared order, ordinals 0 to 3, with no fields.
 */
package com.rentalio.commons.renderClient.action

/**
 * Text alignments of the reader settings.
 */
enum class TEXT_ALIGNMENT {
    LEFT, CENTER, RIGHT, JUSTIFY
}
