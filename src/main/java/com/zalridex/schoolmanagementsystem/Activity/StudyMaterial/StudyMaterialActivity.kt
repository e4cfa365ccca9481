/*
 * Reuses the shared study-material folder screen unchanged, under its own activity name.
 */
package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial

class StudyMaterialActivity : StudyMaterialHostActivity()
