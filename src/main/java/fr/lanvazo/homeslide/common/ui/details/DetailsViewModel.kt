/*
 * Declares DetailsViewModel, an empty class with no members or parameters.
 */
package fr.lanvazo.homeslide.common.ui.details

class DetailsViewModel
