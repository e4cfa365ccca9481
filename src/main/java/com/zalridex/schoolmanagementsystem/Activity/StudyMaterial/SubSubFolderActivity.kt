/*
 * The shared study-material screen once more, under its own activity name, unchanged.
 */
package com.zalridex.schoolmanagementsystem.Activity.StudyMaterial

class SubSubFolderActivity : StudyMaterialHostActivity()
